/*
 * Lists the promotion kinds; setPromotionJoined stores them as integers from 0 to 4.
 */
package com.cyvolio.downloadprovider.promotion;

/**
 * 推广的类型，除无推广外，4中推广只能其中一种
 */
public enum PromotionType {
    no_promotion,
    activation_code,
    data_traffic,
    active_91,
    double_eleven,
}
