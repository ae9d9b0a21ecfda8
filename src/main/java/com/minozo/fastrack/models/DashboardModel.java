package com.minozo.fastrack.models;

import com.minozo.fastrack.sports.model.SportsResponseModel;
import com.minozo.fastrack.views.enums.ScreenType;

/**
 * A card of the home dashboard: a built-in feature, or a card the remote config adds (SPORTS),
 * which keeps the config element it came from. Two cards are equal when they are the same
 * feature with the same title, so a card read again from the config is not added twice.
 */
public class DashboardModel {

    private String title;
    private String subTitle;
    private int icon;
    private ScreenType screenType;
    private int index;
    private String elementName;
    private String sportsIcon;
    private SportsResponseModel.DataBean.UiBean.ElementsBean elementsBean;
    private SportsResponseModel sportsResponseModel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    /** Image URL of a config card. */
    public String getSportsIcon() {
        return sportsIcon;
    }

    public void setSportsIcon(String sportsIcon) {
        this.sportsIcon = sportsIcon;
    }

    public SportsResponseModel.DataBean.UiBean.ElementsBean getElementsBean() {
        return elementsBean;
    }

    public void setElementsBean(SportsResponseModel.DataBean.UiBean.ElementsBean elementsBean) {
        this.elementsBean = elementsBean;
    }

    public void setSportsResponseModel(SportsResponseModel sportsResponseModel) {
        this.sportsResponseModel = sportsResponseModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DashboardModel)) return false;
        DashboardModel other = (DashboardModel) o;
        return screenType == other.screenType
                && (title == null ? other.title == null : title.equals(other.title))
                && (elementName == null ? other.elementName == null : elementName.equals(other.elementName));
    }

    @Override
    public int hashCode() {
        return (screenType == null ? 0 : screenType.hashCode()) * 31 + (title == null ? 0 : title.hashCode());
    }
}
