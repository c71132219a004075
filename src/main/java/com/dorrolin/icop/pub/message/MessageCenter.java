/*
 * Declares notice, warning and task sends to a set of user ids over chosen channels, channel-less
 * sys variants of each, and getters for the desktop and mobile domains.
 */
package com.dorrolin.icop.pub.message;

public interface MessageCenter {

    Integer notice(String userId, MessageChannel[] channels, String[] userIds, String title, String content);

    Integer warning(String userId, MessageChannel[] channels, String[] userIds, String title, String content);

    Integer task(String userId, MessageChannel[] channels, String[] userIds, String title, String content);

    /**
     * The sys variants take no channel array, so the implementation decides where they are
     * delivered.
     */
    Integer sysNotice(String userId, String[] userIds, String title, String content);

    Integer sysWarning(String userId, String[] userIds, String title, String content);

    Integer sysTask(String userId, String[] userIds, String title, String content);

    String getDomain();

    String getMobileDomain();

}
