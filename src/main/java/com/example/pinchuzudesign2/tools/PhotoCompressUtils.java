package com.example.pinchuzudesign2.tools;

/**
 * Photo compression helper. MyselfInforActivity only constructs it and never calls it, so it
 * has no members.
 */
public class PhotoCompressUtils {
}
