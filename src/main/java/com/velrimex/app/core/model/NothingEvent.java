package com.velrimex.app.core.model;

/**
 * 空事件：让每个注册到 EventBus 的 Presenter 至少有一个订阅方法
 */
public class NothingEvent {
}
