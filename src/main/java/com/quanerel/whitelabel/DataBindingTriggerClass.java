/*
 * Declares an empty public class with no fields or methods.
 */
package com.quanerel.whitelabel;

public class DataBindingTriggerClass {}
