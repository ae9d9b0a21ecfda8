package com.minozo.fastrack.sports.model;

import java.util.List;

/**
 * The app's remote config: whether UPI is on, whether the session must be refreshed, the
 * check-in dwell settings and the extra cards the server puts on screens (ui).
 */
public class SportsResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private PayBean pay;
        private SessionBean session;
        private TimelineBean timeline;
        private List<UiBean> ui;

        public PayBean getPay() {
            return pay;
        }

        public SessionBean getSession() {
            return session;
        }

        public TimelineBean getTimeline() {
            return timeline;
        }

        public List<UiBean> getUi() {
            return ui;
        }

        public static class PayBean {

            private boolean enableUpi;

            public boolean isEnableUpi() {
                return enableUpi;
            }
        }

        public static class SessionBean {

            private boolean requireRefresh;

            public boolean isRequireRefresh() {
                return requireRefresh;
            }
        }

        /** Dwell radius (metres) and threshold of the check-in detection; 0 keeps the app's own. */
        public static class TimelineBean {

            private int dwellRadius;
            private int dwellThreshold;

            public int getDwellRadius() {
                return dwellRadius;
            }

            public int getDwellThreshold() {
                return dwellThreshold;
            }
        }

        /** Cards for one place of one screen (e.g. placeholder "main_menu" of "main_home_dashboard"). */
        public static class UiBean {

            private String placeholder;
            private String screenName;
            private String elementName;
            private List<ElementsBean> elements;

            public String getPlaceholder() {
                return placeholder;
            }

            public String getScreenName() {
                return screenName;
            }

            public String getElementName() {
                return elementName;
            }

            public List<ElementsBean> getElements() {
                return elements;
            }

            public static class ElementsBean {

                private int index;
                private ContentBean content;
                private StyleBean style;
                private List<EventsBean> events;

                /** Position of the card in the list. */
                public int getIndex() {
                    return index;
                }

                public ContentBean getContent() {
                    return content;
                }

                public StyleBean getStyle() {
                    return style;
                }

                public List<EventsBean> getEvents() {
                    return events;
                }

                public static class ContentBean {

                    private TextBean title;
                    private TextBean subtitle;
                    private ImageBean image;

                    public TextBean getTitle() {
                        return title;
                    }

                    public TextBean getSubtitle() {
                        return subtitle;
                    }

                    public ImageBean getImage() {
                        return image;
                    }

                    public static class TextBean {

                        private String text;
                        private TextStyleBean style;

                        public String getText() {
                            return text;
                        }

                        public TextStyleBean getStyle() {
                            return style;
                        }

                        public static class TextStyleBean {

                            private String color;

                            public String getColor() {
                                return color;
                            }
                        }
                    }

                    public static class ImageBean {

                        private String src;

                        public String getSrc() {
                            return src;
                        }
                    }
                }

                /** Card background: an image URL or a "#RRGGBB" colour. */
                public static class StyleBean {

                    private String backgroundImage;
                    private String backgroundColor;

                    public String getBackgroundImage() {
                        return backgroundImage;
                    }

                    public String getBackgroundColor() {
                        return backgroundColor;
                    }
                }

                /**
                 * What a tap does: name "CLICK", action "OPEN_URL"; target "IN_APP" opens url in
                 * the app's web screen (with the JS bridge when window.coveJsInterface.enable),
                 * any other target in the browser.
                 */
                public static class EventsBean {

                    private String name;
                    private String action;
                    private String target;
                    private String url;
                    private WindowBean window;

                    public String getName() {
                        return name;
                    }

                    public String getAction() {
                        return action;
                    }

                    public String getTarget() {
                        return target;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public WindowBean getWindow() {
                        return window;
                    }

                    public static class WindowBean {

                        private CoveJsInterfaceBean coveJsInterface;

                        public CoveJsInterfaceBean getCoveJsInterface() {
                            return coveJsInterface;
                        }

                        public static class CoveJsInterfaceBean {

                            private boolean enable;

                            public boolean isEnable() {
                                return enable;
                            }
                        }
                    }
                }
            }
        }
    }
}
