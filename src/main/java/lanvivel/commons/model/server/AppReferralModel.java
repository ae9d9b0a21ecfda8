package lanvivel.commons.model.server;

import java.util.List;

/**
 * Reply of the referral API: the invite texts and links for each kind of invite
 * (inviteType "SAFETY_NET_INVITE", "FITNESS_BUDDY_INVITE", "TAU_CONNECT_INVITE").
 */
public class AppReferralModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ReferralTemplatesBean> referralTemplates;

        public List<ReferralTemplatesBean> getReferralTemplates() {
            return referralTemplates;
        }

        public static class ReferralTemplatesBean {

            private String inviteType;
            private String inviteText;
            private String inviteLink;

            public String getInviteType() {
                return inviteType;
            }

            public String getInviteText() {
                return inviteText;
            }

            public String getInviteLink() {
                return inviteLink;
            }
        }
    }
}
