/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.mellatro.incomeapp;

public class DataBindingInfo {
}
