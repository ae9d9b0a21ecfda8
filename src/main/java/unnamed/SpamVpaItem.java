package unnamed;

/**
 * One blocked VPA of the spam list and the reference of its block.
 */
public class SpamVpaItem {
    private String vpaAddress;
    private String spamRefNo;

    public String getVpaAddress() {
        return vpaAddress;
    }

    public void setVpaAddress(String vpaAddress) {
        this.vpaAddress = vpaAddress;
    }

    public String getSpamRefNo() {
        return spamRefNo;
    }

    public void setSpamRefNo(String spamRefNo) {
        this.spamRefNo = spamRefNo;
    }
}
