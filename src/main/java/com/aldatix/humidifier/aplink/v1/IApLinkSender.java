package com.aldatix.humidifier.aplink.v1;

import java.io.IOException;
import java.net.SocketException;

/**
 * Call init before send and destroy when done; send returns the reply as the given class.
 */
public interface IApLinkSender {

    /**
     * 关闭当前连接
     */
    void destroy();

    /**
     * 初始化连接并根据实现配置连接参数
     *
     * @throws SocketException 连接配置失败时抛出
     */
    void init() throws SocketException;

    /**
     * 发送消息
     *
     * @param request 请求
     * @param resp    应答类型
     * @param <T>     应答类型
     * @return 应答
     * @throws IOException          传输异常时抛出
     * @throws InterruptedException 当前发送任务被中断时抛出
     */
    <T> T send(Object request, Class<T> resp) throws IOException, InterruptedException;
}
