/*
 * Returns the session attribute OneWebExternal, first storing a fixed default string in it when
 * the session has none; setRequest must be called before processManual.
 */
package com.veldenia;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

public class ImgTag implements ManualInterface {
    HttpServletRequest request;
    public String processManual() {
        if(request.getSession().getAttribute("OneWebExternal") == null) {
            request.getSession().setAttribute("OneWebExternal","A:B||C:D||E:F");
        }
        return (String)request.getSession().getAttribute("OneWebExternal");
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }
}
