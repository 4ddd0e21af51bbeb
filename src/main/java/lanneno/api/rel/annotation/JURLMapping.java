package lanneno.api.rel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * URL映射到方法的注解类, 用于标识某个方法为{@code 某URL的HTTP处理方法}
 */

@Target({ElementType.METHOD})   //注解类型为方法
@Retention(RetentionPolicy.RUNTIME)
public @interface JURLMapping
{
    /**
     * 请求的URL
     * @return 请求的URL
     */
    public String url() default "";

    /**
     * 默认的视图文件
     * @return 默认的视图文件
     */
    public String defview() default "";

    /**
     * 上传数据的类型  0:标准Key-Value数据 1:自定义数据
     * @return 上传数据的类型  0:标准Key-Value数据 1:自定义数据
     */
    public int dataReadType() default 0;

    /**
     * 下载数据时返回的数据类型  0:标准Key-Value数据 1:自定义数据
     * @return 下载数据时返回的数据类型  0:标准Key-Value数据 1:自定义数据
     */
    public int dataWriteType() default 0;
}
