/*
 * Holds one feedback entry as three strings: content, time and uderType. Each string starts as "",
 * so a no-argument instance has no null fields unless a setter or the constructor passes null.
 * toString prints all three values in quotes, for logging.
 */
package com.aldatix.smart_purifier.model;

public class FeedkackBean {
    public String content = "";
    public String time = "";
    public String uderType = "";

    public FeedkackBean() {
    }

    /**
     * Stores the arguments exactly as given, with no checks, so null values replace the ""
     * defaults.
     */
    public FeedkackBean(String content, String time, String uderType) {
        this.content = content;
        this.time = time;
        this.uderType = uderType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUderType() {
        return uderType;
    }

    public void setUderType(String uderType) {
        this.uderType = uderType;
    }

    @Override
    public String toString() {
        return "FeedkackBean{" +
                "content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", uderType='" + uderType + '\'' +
                '}';
    }


}
