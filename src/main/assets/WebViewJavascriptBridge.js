// Bridge injected by NanfengGameActivity after every page load.
// The game calls gameBridge.callNative(functionName, parameterArray, callback); the app runs the
// function through the "gameBridge_core" interface and answers with
// gameBridge.dispatchMessageFromNative(callbackId, jsonArrayOfResults).
// Comment lines are stripped and the other lines are joined without line breaks, so every
// statement ends with a semicolon and no line ends in a comment.
(function () {
    if (window.gameBridge) {
        return;
    }
    var callbacks = {};
    var nextId = 1;
    window.gameBridge = {
        callNative: function (functionName, parameters, callback) {
            var callbackId = '';
            if (typeof callback === 'function') {
                callbackId = 'cb_' + (nextId++);
                callbacks[callbackId] = callback;
            }
            window.gameBridge_core.callNative(callbackId, functionName, JSON.stringify(parameters || []));
        },
        dispatchMessageFromNative: function (callbackId, json) {
            var callback = callbacks[callbackId];
            if (!callback) {
                return;
            }
            delete callbacks[callbackId];
            callback.apply(null, JSON.parse(json));
        }
    };
})();
