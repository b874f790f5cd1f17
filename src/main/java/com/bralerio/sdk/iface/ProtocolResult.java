/*
 * Integer result codes shared by SDK callbacks and SdkManager; SdkManager itself sends only
 * INVALID_PARAM and UNKNOWN_ERROR.
 */
package com.bralerio.sdk.iface;

public interface ProtocolResult {
    int SUCCESS = 0;
    int INVALID_PARAM = 1;

    int INVALID_AUTH_KEY = 50;
    int INVALID_SESSION = 100;
    int INVALID_TOKEN = 1000;
    int SERVER_ERROR = 500;
    int UNKNOWN_ERROR = 10;
    //支付状态码
    int BUY_FAILED = 3000;
    int BUY_CANCEL = 3001;
    int PAY_NOT_RECEIVED = 3002;//服务器没有收到“支付成功”回调，客户端进行支付补单处理。
    int ALREADY_DELIVERED = 3003;//交易订单已经被发货给用户了 无需再补单
}
