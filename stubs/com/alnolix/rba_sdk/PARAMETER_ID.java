// Stand-in for the pinpad vendor SDK (RBA_SDK, native, not served): message parameter ids.
package com.alnolix.rba_sdk;

public enum PARAMETER_ID {
    P01_REQ_APPID,
    P01_REQ_PARAMID,
    P62_REQ_RECORD_TYPE,
    P62_REQ_ENCODING_FORMAT,
    P62_REQ_UNPACK_FLAG,
    P62_REQ_FAST_DOWNLOAD,
    P62_REQ_SEGMENT_NBR,
    P62_REQ_FILE_NAME,
    P62_REQ_FILE_DATA
}
