package com.norlebex.base.utils;

import g.a.b0;
import g.a.d1.b;
import g.a.g0;
import g.a.h0;
import g.a.s0.d.a;

public class RxSchedulers {

    /**
     * 网络切换
     * @param <T>
     * @return
     */
    public static <T> h0<T, T> ioToMain() {
        // Returns a new transformer on every call. All four factories apply the same p7 and L5
        // steps; only the argument to d4 differs.
        return new h0<T, T>() {
            @Override
            public g0<T> a(b0<T> upstream) {
                return upstream
                        .p7(b.d())
                        .L5(b.d())
                        .d4(b.a());
            }
        };
    }

    /**
     * 网络切换
     * @param <T>
     * @return
     */
    public static <T> h0<T, T> computation() {
        return new h0<T, T>() {
            @Override
            public g0<T> a(b0<T> upstream) {
                return upstream
                        .p7(b.d())
                        .L5(b.d())
                        .d4(b.d());
            }
        };
    }
    /**
     * Same as ioToMain except that d4 receives a.c() instead of b.a().
     */
    public static <T> h0<T, T> computationToMain() {
        return new h0<T, T>() {
            @Override
            public g0<T> a(b0<T> upstream) {
                return upstream
                        .p7(b.d())
                        .L5(b.d())
                        .d4(a.c());
            }
        };
    }

    /**
     * 网络切换
     * @param <T>
     * @return
     */
    public static <T> h0<T, T> computationToNewThread() {
        return new h0<T, T>() {
            @Override
            public g0<T> a(b0<T> upstream) {
                return upstream
                        .p7(b.d())
                        .L5(b.d())
                        .d4(b.e());
            }
        };
    }
}
