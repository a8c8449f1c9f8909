/*
 * An empty model type with no fields, so it carries no data.
 */
package com.dalretec.modellib.data.model;

public class FeeRate {
}
