package com.aldatix.smart_purifier.model;

/**
 * One FAQ entry of the My page's question list: the question and its answer.
 */
public class QuestionBean {
    /**
     * The question text; content holds its answer.
     */
    public String title;
    public String content;

    public QuestionBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
