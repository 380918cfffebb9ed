/*
 * Provides a Skipable type that adds no members or behaviour of its own.
 */
package com.dordania.views.insdieskip;

public class NoUISkipComponents implements Skipable {
}
