/*
 * Carries five String values (ImageUrl, EffectiveTime, ImportantNews, Logo, title) with plain
 * getters and setters and no parsing or checks.
 */
package com.aldatix.lifaair.model;

public class StartPageObject {
    public String ImageUrl;
    /**
     * Kept as text; no date or time parsing happens here, so any format is accepted.
     */
    public String EffectiveTime;
    public String ImportantNews;
    public String Logo;
    public String title;

    public String getEffectiveTime() {
        return EffectiveTime;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getImportantNews() {
        return ImportantNews;
    }

    public String getLogo() {
        return Logo;
    }

    public String getTitle() {
        return title;
    }


    public void setEffectiveTime(String effectiveTime) {
        // No this. is needed because the field starts with a capital letter and the parameter does
        // not; renaming the parameter to match would turn this into a self-assignment.
        EffectiveTime = effectiveTime;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setImportantNews(String importantNews) {
        ImportantNews = importantNews;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setTitle(String title) {
        // Here the parameter and field share one name, so this. is required to reach the field.
        this.title = title;
    }
}
