// Stands in for the band SDK (com.minozo.isportlibrary): which screens the band shows.
package com.minozo.isportlibrary.entry;

/**
 * The band's screens that are shown, plus whether message content is pushed to it.
 */
public class DisplaySet {

    private boolean showLogo;
    private boolean showCala;
    private boolean showDist;
    private boolean showSportTime;
    private boolean showProgress;
    private boolean showEmotion;
    private boolean showAlarm;
    private boolean showSmsMissedCall;
    private boolean showIncomingReminder;
    private boolean showMsgContent;
    private boolean showMsgContentPush;

    public DisplaySet(boolean showLogo, boolean showCala, boolean showDist, boolean showSportTime, boolean showProgress,
                      boolean showEmotion, boolean showAlarm, boolean showSmsMissedCall, boolean showIncomingReminder,
                      boolean showMsgContent) {
        this.showLogo = showLogo;
        this.showCala = showCala;
        this.showDist = showDist;
        this.showSportTime = showSportTime;
        this.showProgress = showProgress;
        this.showEmotion = showEmotion;
        this.showAlarm = showAlarm;
        this.showSmsMissedCall = showSmsMissedCall;
        this.showIncomingReminder = showIncomingReminder;
        this.showMsgContent = showMsgContent;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public boolean isShowCala() {
        return showCala;
    }

    public boolean isShowDist() {
        return showDist;
    }

    public boolean isShowSportTime() {
        return showSportTime;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isShowEmotion() {
        return showEmotion;
    }

    public boolean isShowAlarm() {
        return showAlarm;
    }

    public boolean isShowSmsMissedCall() {
        return showSmsMissedCall;
    }

    public boolean isShowIncomingReminder() {
        return showIncomingReminder;
    }

    public boolean isShowMsgContent() {
        return showMsgContent;
    }

    public boolean isShowMsgContentPush() {
        return showMsgContentPush;
    }

    public void setShowMsgContentPush(boolean showMsgContentPush) {
        this.showMsgContentPush = showMsgContentPush;
    }
}
