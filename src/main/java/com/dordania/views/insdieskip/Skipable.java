/*
 * Empty marker interface that every routed page class must implement.
 */
package com.dordania.views.insdieskip;

public interface Skipable {

}
