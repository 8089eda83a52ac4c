/*
 * Holder of one public field; status arrives as a string, not a number.
 */
package com.calvalio.base.model;

/**
 * The agreement page's answer: "1" accepted, "0" declined, "3" ignored.
 */
public class JSResModel {

    public String status;
}
