/*
 * Holds identifiers for five XML resources, from backup_rules at 2132148224 to
 * network_security_config at 2132148231, with values skipped between some of them.
 */
package com.dalvetix.carbon.tracker.reward;

public final class R$xml {
    public static int backup_rules = 2132148224;
    public static int data_extraction_rules = 2132148226;
    public static int file_paths = 2132148227;
    public static int locales_config = 2132148230;
    public static int network_security_config = 2132148231;
}
