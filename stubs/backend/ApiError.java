package backend;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): a refused request.
 * The router answers it with the envelope {status, info, data: {}}; {@code httpCode} is the HTTP
 * status of that reply (200 for refusals the app reads as a status, 400/404 for requests it cannot
 * decode or does not know).
 */
final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Status for a token that is missing, unknown or no longer current (the app treats every status but 1 as failure). */
    static final int TOKEN_INVALID = 401;
    static final int FORBIDDEN = 403;
    static final int NOT_FOUND = 404;
    static final int BAD_REQUEST = 400;
    /** Status for a like the user has given before. */
    static final int ALREADY_LIKED = 2;

    final int status;
    final int httpCode;

    ApiError(int status, String info) {
        this(status, info, 200);
    }

    ApiError(int status, String info, int httpCode) {
        super(info);
        this.status = status;
        this.httpCode = httpCode;
    }

    static ApiError badRequest(String info) {
        return new ApiError(BAD_REQUEST, info, 400);
    }
}
