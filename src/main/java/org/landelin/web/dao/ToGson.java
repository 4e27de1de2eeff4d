package org.landelin.web.dao;

import java.io.Serializable;

/**
 * Common base of the JSON beans; it holds no state, so Gson maps only the subclasses' fields.
 */
public class ToGson implements Serializable {
}
