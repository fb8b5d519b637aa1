/*
 * Carries one MemRegVo on top of BaseR. The getter returns whatever the setter last stored, or
 * null before any set call.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.mem.MemRegVo;

public class MemRegVoR extends BaseR {
    private static final long serialVersionUID = -1083062506060616883L;
    private MemRegVo memRegVo;

    public MemRegVo getMemRegVo() {
        return memRegVo;
    }

    public void setMemRegVo(MemRegVo memRegVo) {
        this.memRegVo = memRegVo;
    }




}
