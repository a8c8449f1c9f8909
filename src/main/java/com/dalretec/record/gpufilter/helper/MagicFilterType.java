/*
 * Names the filters available to the recorder, starting with NONE.
 */
package com.dalretec.record.gpufilter.helper;

/**
 * 滤镜类型。
 */
public enum MagicFilterType {
    NONE, WARM, COOL, ROMANCE, SAKURA, ANTIQUE, SKETCH
}
