package com.belretec.api.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The slots GatewayRequests reads from a record filled the way the SDK screens fill it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayloadRecordTest {

    /** As CheckVirtualAddress fills it; postCollectionRequest reads 1, 2, 28, then 4 to 11. */
    @Test public void vpaCheckSendsTxnIdVpaAndRequestTypeThenEightDeviceValues() {
        PayloadRecord r = new PayloadRecord();
        r.setMerchantId("M1");
        r.setEncKey("KEY");
        r.setTxnId("T1");
        r.setVirtualAddress("ann@bank");
        r.setVaReqType("T");
        r.setDeviceId("dev");
        r.setManufacturer("maker");
        r.setModelNo("model");
        r.setOsVersion("15");
        r.setIpAddress("10.0.0.2");
        r.setDeviceType("MOB");
        r.setPackageName("com.app");
        r.setAppVersion("1.0");
        assertArrayEquals(new String[]{"T1", "ann@bank", "T", "dev", "maker", "model", "15", "10.0.0.2", "MOB", "com.app", "1.0"},
                new String[]{r.getField1(), r.getField2(), r.getField28(), r.getField4(), r.getField5(), r.getField6(),
                        r.getField7(), r.getField8(), r.getField9(), r.getField10(), r.getField11()});
        assertEquals("KEY", r.getEncryptionKey());
    }

    /** As NPCILib fills it for change PIN, which sets both an order number and a txn id. */
    @Test public void changePinSendsTxnIdAndKeepsOldAndNewPinBlocksApart() {
        PayloadRecord r = new PayloadRecord();
        r.setOrderNo("O1");
        r.setTxnId("T9");
        r.setMpinBlock("old-block");
        r.setNmpinBlock("new-block");
        r.setAccountRef("acc7");
        assertEquals("T9", r.getField56());
        assertEquals("old-block", r.getField61());
        assertEquals("new-block", r.getField69());
        assertEquals("acc7", r.getField70());
    }

    /** The balance initiate reply, as BalanceEnquiry stores it, is what NPCILib sends on. */
    @Test public void balanceReplyGivesNpciTheEnquiryRefAndGatewayTxnId() {
        PayloadRecord reply = new PayloadRecord();
        reply.setTxnRefNo("M-TXN");
        reply.setYblTxnId("YBL42");
        reply.setBalEnqRefId("REF7");
        assertEquals("REF7", reply.getEnquiryOrderNo());
        assertEquals("YBL42", reply.getTxnId());

        PayloadRecord balEnq = new PayloadRecord();
        balEnq.setOrderNo(reply.getEnquiryOrderNo());
        balEnq.setEnquiryTxnId(reply.getTxnId());
        assertEquals("REF7", balEnq.getField1());
        assertEquals("YBL42", balEnq.getField26());
    }
}
