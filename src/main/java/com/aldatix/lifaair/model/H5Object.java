package com.aldatix.lifaair.model;

/**
 * 界面对应 H5 中国/国际 json类
 */
public class H5Object {
    /**
     * 开机页
     */
    public StartPageObject StartPage;
    /**
     * 产品
     */
    public String Product;
    /**
     * 售后服务
     */
    public String AfterSalesService;
    /**
     * 新闻
     */
    public String News;
    /**
     * 关于
     */
    public String About;

    /**
     * 获取开机页
     *
     * @return
     */
    public StartPageObject getStartPage() {
        // Returns null when the JSON had no StartPage entry; nothing here supplies a default.
        return StartPage;
    }

    /**
     * 设置开机页
     *
     * @param startPage
     */
    public void setStartPage(StartPageObject startPage) {
        // Field names start with uppercase to match the JSON keys one to one; renaming a field
        // changes which key it binds to under name-based mapping.
        StartPage = startPage;
    }

    /**
     * 获取产品
     *
     * @return
     */
    public String getProduct() {
        return Product;
    }

    /**
     * 设置产品
     *
     * @param product
     */
    public void setProduct(String product) {
        Product = product;
    }

    /**
     * 获取 服务
     *
     * @return
     */
    public String getAfterSalesService() {
        return AfterSalesService;
    }


    /**
     * 设置服务
     *
     * @param afterSalesService
     */
    public void setAfterSalesService(String afterSalesService) {
        AfterSalesService = afterSalesService;
    }


    /**
     * 获取新闻
     *
     * @return
     */
    public String getNews() {
        return News;
    }

    /**
     * 设置新闻
     *
     * @param news
     */
    public void setNews(String news) {
        News = news;
    }

    /**
     * 获取关于
     *
     * @return
     */
    public String getAbout() {
        return About;
    }

    /**
     * 设置关于
     *
     * @param about
     */
    public void setAbout(String about) {
        About = about;
    }
}
