package com.aldatix.smart_purifier.model;

/**
 * Empty class with no fields or methods, so only its type can carry meaning.
 */
public class DestoryLoginActivityBean {
}
