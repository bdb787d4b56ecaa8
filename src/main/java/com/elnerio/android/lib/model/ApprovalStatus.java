package com.elnerio.android.lib.model;

/**
 * Whether a fund source may be charged.
 * 
 */
public enum ApprovalStatus {
	APPROVED, PENDING, INACTIVE
}
