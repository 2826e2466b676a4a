package com.hp.run.activity.model;

import java.io.Serializable;

/**
 * The explicit Serializable is redundant because every Java enum already implements it.
 */
public enum PlayType implements Serializable{
	LOCAL, //本地
	WEB,   //网络
	OTHER  //其它情况
}
