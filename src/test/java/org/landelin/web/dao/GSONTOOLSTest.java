/*
 * Checks the Gson that GSONTOOLS builds against the shared data classes: a reply whose value field
 * holds the order as a JSON string, dates, rounding, and which fields are read or written.
 */
package org.landelin.web.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;
import com.example.pinchuzudesign2.publicFile.Taxi;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.junit.Test;

public class GSONTOOLSTest {
    @Test
    public void orderReplyParsesThroughEnvelopeIntoOrderWithDates() throws Exception {
        // The inner quotes are escaped twice, once for Java and once for JSON, so value arrives as
        // a string holding the order's JSON.
        String reply = "{\"isrequest\":true,\"errorCode\":12,\"dis\":350.5,\"orderState\":3,\"goType\":1,"
                + "\"value\":\"{\\\"objid\\\":\\\"o1\\\",\\\"stateF\\\":3,\\\"qiDianXY\\\":[116.39,39.9],"
                + "\\\"goTime\\\":\\\"2026-12-12 08:30:00\\\",\\\"bili\\\":[25,25,25,25],\\\"liRun\\\":9.5}\"}";
        ServerSendCommandOrder ssco = new GSONTOOLS().getGson().fromJson(reply, ServerSendCommandOrder.class);
        assertTrue(ssco.isIsrequest());
        assertEquals(12, ssco.getErrorCode());
        assertEquals(350.5, ssco.getDis(), 0);
        assertEquals(3, ssco.getOrderState());
        assertEquals(1, ssco.getGoType());

        Order order = new GSONTOOLS().getGson().fromJson(ssco.getValue(), Order.class);
        assertEquals("o1", order.getObjid());
        assertEquals(3, order.getStateF());
        assertArrayEquals(new Double[] {116.39, 39.9}, order.getQiDianXY());
        assertArrayEquals(new int[] {25, 25, 25, 25}, order.getBili());
        // The expected date is parsed in the default time zone, so the order's date must be read
        // in that zone too.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-12 08:30:00"), order.getGoTime());
        // liRun carries no @Expose, so the server's value is not taken
        assertEquals(0, order.getLiRun(), 0);
    }

    @Test
    public void matchScoreRoundsToOneDecimalUnderACommaLocale() {
        Locale before = Locale.getDefault();
        // A German default locale writes decimals with a comma; the test expects 87.56 to round to
        // 87.6 regardless.
        Locale.setDefault(Locale.GERMANY);
        try {
            Order order = new GSONTOOLS().getGson().fromJson("{\"pipeidu\":87.56}", Order.class);
            assertEquals(87.6, order.getPipeidu(), 0);
        } finally {
            // Restored in finally so the German default does not leak into later tests.
            Locale.setDefault(before);
        }
    }

    @Test
    public void driverJsonKeepsTheBankCardButNotItsPassword() {
        Taxi taxi = new GSONTOOLS().getGson().fromJson("{\"yinHangKa\":\"6222\",\"upw\":\"123456\"}", Taxi.class);
        // upw is read in but not written out, so the password stays out of the JSON while the bank
        // card goes in.
        assertEquals("123456", taxi.getUpw());
        String json = new GSONTOOLS().getGson().toJson(taxi);
        assertTrue(json.contains("6222"));
        assertFalse(json.contains("123456"));
    }
}
