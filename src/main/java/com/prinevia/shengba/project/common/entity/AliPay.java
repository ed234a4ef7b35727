package com.prinevia.shengba.project.common.entity;

/**
 * 支付宝下单结果：与微信下单同样的 errcode/msg/res{payinfo, id}
 */
public class AliPay extends ZZWXPay {
}
