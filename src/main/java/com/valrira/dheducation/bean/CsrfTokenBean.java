package com.valrira.dheducation.bean;

/**
 * Body of the CSRF call; the value itself comes in the envelope's csrf_token.
 */
public class CsrfTokenBean {
}
