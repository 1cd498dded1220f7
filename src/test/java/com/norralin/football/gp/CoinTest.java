/*
 * Exercises FunctionCoin against the backend. Adding rounds the amount to three decimals and
 * carries the balance from one call to the next, and subtracting more than the balance comes back
 * as server error 1001. CommonResp maps a server error to its own code and any other Volley error
 * to -1.
 */
package com.norralin.football.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.support.functions.FunctionCoin;
import com.obraren.sceneadsdk.support.functions.coin.bean.OperateCoinInfo;
import com.obraren.sceneadsdk.support.functions.common.CommonResp;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class CoinTest extends AppTest {

    @Test
    public void theSignCarriesTheCountToThreePlacesAndANewRequestNo() {
        // 1.23456 is stored as 1.235, so the second add starts from 1.235 and ends at 2.235; each
        // operation gets its own request number.
        OperateCoinInfo first = add(1.23456);
        OperateCoinInfo second = add(1.0);
        assertEquals(1.235, first.getOperateCoin(), 0);
        assertEquals(1.235, second.getBeforeCoin(), 0);
        assertEquals(2.235, second.getActualCoin(), 0);
        assertNotEquals(first.getRequestNo(), second.getRequestNo());
    }

    @Test
    public void subtractingPastTheBalanceIsAServerError() {
        // The device is new for each test, so the balance is exactly 2.0 before 3.0 is subtracted.
        add(2.0);
        AtomicReference<CommonResp> error = new AtomicReference<>();
        // The success listener throws, so reaching it fails the test.
        FunctionCoin.subtractCoin("gold", 1, 3.0, r -> { throw new AssertionError(); }, error::set);
        assertEquals(1001, await(error).getCode());
        assertEquals("not enough coins", error.get().getMsg());
    }

    @Test
    public void aNetworkErrorKeepsItsMessage() {
        StarbabaServerError serverError = new StarbabaServerError();
        serverError.setErrorCode(7);
        serverError.setMessage("closed");
        assertEquals(7, CommonResp.dealByVolleyError(serverError).getCode());
        // A plain VolleyError has no server code, so it maps to -1 and keeps its message.
        CommonResp resp = CommonResp.dealByVolleyError(new VolleyError("connection refused"));
        assertEquals(-1, resp.getCode());
        assertEquals("connection refused", resp.getMsg());
    }

    /**
     * Adds to coin system gold with coin code 1 and blocks until the reply; the error listener
     * fails the test with the server's message.
     */
    private static OperateCoinInfo add(double coin) {
        AtomicReference<OperateCoinInfo> result = new AtomicReference<>();
        FunctionCoin.addCoin("gold", 1, coin, result::set, e -> { throw new AssertionError(e.getMsg()); });
        return await(result);
    }
}
