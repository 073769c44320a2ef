package com.cyvolio.downloadprovider.frame.thunder;

/**
 * 模板中的一段内容
 */
public class Segment {
}
