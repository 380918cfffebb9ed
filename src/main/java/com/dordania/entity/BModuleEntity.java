/*
 * Serializable holder pairing a title with a public list of DModule entries.
 */
package com.dordania.entity;

import com.dordania.models.DModule;

import java.io.Serializable;
import java.util.List;

public class BModuleEntity implements Serializable {
	public List<DModule> modules  ; 
	public String title  ;
}
