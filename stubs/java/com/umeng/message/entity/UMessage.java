// Stand-in for Umeng push's UMessage (com.umeng.message.entity), part of the Umeng push stand-in
// (see PushAgent). SRApplication reads the two public fields a pushed message carries.
package com.umeng.message.entity;

public class UMessage {

    /** The notification's text. */
    public String text;
    /** The message's custom content (the app treats it as a web address). */
    public String custom;
}
