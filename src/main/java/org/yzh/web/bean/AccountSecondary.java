package org.yzh.web.bean;

import java.io.Serializable;

/**
 * A user's secondary account, carried on MUser.
 */
public class AccountSecondary implements Serializable {
}
