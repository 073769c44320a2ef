package com.cyvolio.downloadprovider.model;

/**
 * A record for the consume report; only its ConsumeStatInfo kind is sent.
 */
public class StatInfo {
}
