/*
 * Lowercase enum constants ending in unknown; ordinal() follows declaration order, so inserting
 * one shifts every later ordinal.
 */
package com.yh.yhrouterapp.bean;

public enum VendorType {
	samsung,
	apple,
	huawei,
	xiaomi,
	meizu,
	leshi,
	oppo,
	sony,
	acer,
	nokia,
	asus,
	lenovo,
	htc,
	moto,
	amoi,
	zte,
	google,
	hisense,
	tcl,
	gionee,
	tenda,
	amazon,
	smartisan,
	oneplus,
	lg,
	sonyericsson,
	phlips,
	tplink,
	ktouch,
	coolpad,
	arnove,
	unknown
}
