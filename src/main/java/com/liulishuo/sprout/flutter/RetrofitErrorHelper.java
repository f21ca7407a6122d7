/*
 * Turns network failures into a status code or a user-facing message. getHttpStatusCode reads the
 * status from a Retrofit HttpException, while toErrorModel parses an HTTP error body as JSON into
 * RestErrorModel, or for other exceptions fills in a localized string chosen by exception type.
 */
package com.liulishuo.sprout.flutter;

import com.liulishuo.sprout.R;
import com.liulishuo.sprout.SproutApplication;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitErrorHelper {

  public static int getHttpStatusCode(Throwable throwable) {
    if (throwable instanceof HttpException) {
      HttpException httpException = (HttpException) throwable;
      Response response = httpException.response();
      if (response != null) {
        return response.code();
      }
    }
    // -1 covers non-HTTP throwables and an HttpException without a response; e.g. a
    // SocketTimeoutException yields -1 while a 404 response yields 404.
    return -1;
  }

  public static RestErrorModel toErrorModel(Throwable throwable) {

    RestErrorModel restErrorModel = new RestErrorModel();
    if (throwable instanceof HttpException) {
      HttpException httpException = (HttpException) throwable;
      try {
        // A null response() or a parse failure both land in the catch below, which sets the
        // default message.
        ResponseBody response = httpException.response().errorBody();
        // A null error body falls through to return the default model with error code -1 and an
        // empty message.
        if (response != null) {
          GsonConverterFactory factory = GsonConverterFactory
              .create();
          Converter<ResponseBody, ?> responseBodyConverter = factory
              .responseBodyConverter(RestErrorModel.class, new Annotation[0],
                  null);
          // Returns the model Gson built rather than restErrorModel; fields absent from the body
          // keep their initial values.
          return (RestErrorModel) responseBodyConverter.convert(response);
        }
      } catch (Exception e) {
        restErrorModel.error = SproutApplication.Companion.getContext().getString(R.string.rest_error_default_msg);
      }

    } else if (throwable instanceof SocketTimeoutException) {
      restErrorModel.error = SproutApplication.Companion.getContext().getString(R.string.rest_error_timeout);
    } else if (throwable instanceof UnknownHostException ||
        throwable instanceof ConnectException) {
      restErrorModel.error =  SproutApplication.Companion.getContext().getString(R.string.rest_error_net_msg);
    } else if (throwable instanceof SSLException) {
      restErrorModel.error =  SproutApplication.Companion.getContext().getString(R.string.rest_error_cert_msg);
    } else {
      restErrorModel.error = SproutApplication.Companion.getContext().getString(R.string.rest_error_default_msg);
    }
    return restErrorModel;
  }

  public static class RestErrorModel implements Serializable {

    public int error_code = -1;
    public String error = "";

    public int getError_code() {
      return this.error_code;
    }

    public String getError() {
      return this.error;
    }

    @Override
    public String toString() {
      // Formats as code@message, e.g. 1001@bad token for error_code 1001 and error bad token.
      return this.getError_code() + "@" + this.getError();
    }
  }
}
