/*
 * Describes a site that information comes from: the BaseObject id and name plus a code, a URL and
 * whether it can be booked, with a debug toString listing them.
 */
package com.zentaFen.obj;

import java.io.Serializable;

public class SourceSite extends BaseObject implements Serializable{

	private static final long serialVersionUID = -4805656763987842207L;
	private String code;
	private String url;
	private boolean bookable;
	
	public SourceSite(){
		
	}
	
	public SourceSite(String id,String name){
		super(id,name);
	}
	
	public SourceSite(String id,String name,String code){
		super(id,name);
		this.code=code;
	}
	
	public boolean isBookable() {
		return bookable;
	}

	public void setBookable(boolean bookable) {
		this.bookable = bookable;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append("\n信息来源网站:\n");
		sb.append(super.toString()+"["+this.code+"]\n");
		// Writes a bookable or not-bookable line from the flag, which defaults to false.
		sb.append(bookable?"可预订\n":"不可预订\n");
		sb.append(this.url+"\n");
		return sb.toString();
	}

}
