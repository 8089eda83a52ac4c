/*
 * The boolean both asks and acts: a true result means it already gave up.
 */
package com.calvalio.base.service;

/**
 * A step that may give up on the agreement: true when it did.
 */
public interface IgnoreAgreementService {

    boolean shouldAndIgnoreAgreement();
}
