package com.zentaFen.obj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.CancelOrderThread;
import com.zentaFen.thread.myzuzuche.ManageDriverThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parsers of the order/driver/search models whose slips were mended (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class UnreachedParsersTest {

	private final List<Object> successes = new ArrayList<Object>();
	private final OnFeedbackListener listener = new OnFeedbackListener() {
		@Override
		public void onSuccess(int requestCode, Object result) {
			successes.add(result);
		}

		@Override
		public void onFailure(int requestCode, int resultCode, Object result) {
		}
	};

	@Test
	public void orderDetailTakesDifferentCityFeeFromDcc() throws Exception {
		OrderDetail detail = new OrderDetail(new JSONObject("{\"c\":{\"tp\":300,\"dcc\":50,\"orc\":7}}"));
		assertEquals(50f, detail.getQuoteInfo().getCostObj().getDifferentCityCost(), 0f);
	}

	@Test
	public void selfDriveListFindsCompanyByChineseName() throws Exception {
		SelfDriveInfoList list = new SelfDriveInfoList(new JSONObject(
				"{\"data\":{\"c\":{\"EHI\":{\"ccn\":\"一嗨租车\",\"ccsn\":\"一嗨\"}}}}"));
		assertEquals("EHI", list.getCompanyByName("一嗨租车").getCode());
		assertNull(list.getCompanyByName("EHI"));
	}

	@Test
	public void cancelOrderReportsSuccessOnce() throws Exception {
		new CancelOrderThread(RuntimeEnvironment.getApplication(), 1, listener)
				.parseResult(new JSONObject("{\"success\":true}"));
		assertEquals(1, successes.size());
		assertEquals("取消订单成功", successes.get(0));
	}

	@Test
	public void savedDriverIdComesFromData() throws Exception {
		new ManageDriverThread(RuntimeEnvironment.getApplication(), 1, listener)
				.parseResult(new JSONObject("{\"success\":true,\"id\":\"\",\"data\":{\"id\":\"88\"}}"));
		assertEquals("88", successes.get(0));
	}
}
