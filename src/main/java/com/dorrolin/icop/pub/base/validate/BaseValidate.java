/*
 * An empty public class that declares no fields or methods.
 */
package com.dorrolin.icop.pub.base.validate;

public class BaseValidate {

}
