package com.mivatra.euq.zvw7.bean;

/**
 * AdHelper.adList 的元素（广告类型）。
 */
public class AdTypeBean {
}
