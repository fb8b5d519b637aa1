/*
 * Carries one MessageNoReadNum on top of Result rather than BaseR or ResultTwo. The value is null
 * until it is set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.Result;

import yiwu.datastruct.remote.MessageNoReadNum;

public class MessageNoReadNumResult extends Result {

    private MessageNoReadNum messageNoReadNum;
    public MessageNoReadNum getMessageNoReadNum() {
        return messageNoReadNum;
    }
    public void setMessageNoReadNum(MessageNoReadNum messageNoReadNum) {
        this.messageNoReadNum = messageNoReadNum;
    }



}
