package com.zentaFen.obj;

import java.util.List;

/**
 * 回执翻译：一个国家及其租车公司的回执图片（字段名即接口返回的 JSON 键，由 Gson 填充）
 */
public class ReceiptInfo {
    private String country;
    private List<Company> companies;
    private boolean hasSelect; // 界面选中状态

    public String getCountry() {
        return country;
    }

    public List<Company> getCompanies() {
        return companies;
    }

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }

    public static class Company {
        private String company;
        private String icon_url;
        private List<Receipt> receipts;

        public String getCompany() {
            return company;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public List<Receipt> getReceipts() {
            return receipts;
        }
    }

    public static class Receipt {
        private String receipt_url;

        public String getReceipt_url() {
            return receipt_url;
        }
    }
}
