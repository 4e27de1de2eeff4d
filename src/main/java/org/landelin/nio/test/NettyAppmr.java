/*
 * Test AppMar that prints each code passed to exceptMessage and returns a fixed comma-separated
 * string from connString.
 */
package org.landelin.nio.test;

import org.landelin.nio.AppMar;

/**
 * 测试用
 */
public class NettyAppmr implements AppMar{

    @Override
    public void exceptMessage(Integer arg0) {
        try {
            System.out.println("arg0 = " + arg0);

        } catch (Exception e) {
        }
    }
    
     @Override
    public String connString() {
        return "YOUR_USER_ID,YOUR_PASSWORD";
    }
}
