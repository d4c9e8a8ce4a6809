/*
 * Holds a list of feedback entries in two parts: an outer object with a count and a list of nested
 * entry objects, and the entries themselves. Each entry carries identifiers, a numeric source,
 * text content, creator details, a creation time kept as a string and a list of image strings.
 * Both classes are Serializable and expose public fields alongside plain getters and setters, so
 * values can be read or written either way. No method validates or derives anything, and toString
 * only prints the current state.
 */
package com.aldatix.smart_purifier.my.feedback.bean;

import java.io.Serializable;
import java.util.List;

public class FeedbackListBean implements Serializable{

    /**
     * Stored separately from list, and nothing here keeps it equal to list.size(), so a caller
     * that fills one must set the other itself.
     */
    public int count;
    /**
     * May be null until set; the element type is also Serializable, so serializing this object can
     * write its entries too.
     */
    public List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Delegates to the list's own toString, so each entry is printed through
        // ListBean.toString; a null list prints as null.
        return "FeedbackListBean{" +
                "count=" + count +
                ", list=" + list +
                '}';
    }

    public static class ListBean implements Serializable {

        public String _id;
        public String user_id;
        public String feedback_id;
        /**
         * This is the only primitive field, so it defaults to 0 rather than null when the no-arg
         * constructor is used.
         */
        public int source;
        public String name;
        public String content;
        public String dealer_scope;
        public String heavy_buyer;
        public String creator;
        public String create_id;
        public String create_time;
        /**
         * Image values kept as plain strings; may be null, in which case toString prints
         * image=null.
         */
        public List<String> image;

        /**
         * Sets only source; every other field stays null until a setter or direct assignment fills
         * it.
         */
        public ListBean(int source) {
            this.source = source;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_id() {
            return create_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCreator() {
            return creator;
        }

        public String getDealer_scope() {
            return dealer_scope;
        }

        public String getFeedback_id() {
            return feedback_id;
        }

        public String getHeavy_buyer() {
            return heavy_buyer;
        }

        public List<String> getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public int getSource() {
            return source;
        }

        public String getUser_id() {
            return user_id;
        }

        public String get_id() {
            return _id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_id(String create_id) {
            this.create_id = create_id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setDealer_scope(String dealer_scope) {
            this.dealer_scope = dealer_scope;
        }

        public void setFeedback_id(String feedback_id) {
            this.feedback_id = feedback_id;
        }

        public void setHeavy_buyer(String heavy_buyer) {
            this.heavy_buyer = heavy_buyer;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, and null ones print as 'null'; source
            // and image are printed without quotes.
            return "ListBean{" +
                    "_id='" + _id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", feedback_id='" + feedback_id + '\'' +
                    ", source=" + source +
                    ", name='" + name + '\'' +
                    ", content='" + content + '\'' +
                    ", dealer_scope='" + dealer_scope + '\'' +
                    ", heavy_buyer='" + heavy_buyer + '\'' +
                    ", creator='" + creator + '\'' +
                    ", create_id='" + create_id + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", image=" + image +
                    '}';
        }

        /**
         * Leaves source at 0 and all other fields null.
         */
        public ListBean() {}
    }

}
