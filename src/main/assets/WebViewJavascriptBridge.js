// Page side of X5BridgeWebView, put into each page by X5BridgeWebViewClient. Messages are JSON
// objects: {handlerName, data, callbackId} calls a handler on the other side and
// {responseId, responseData} answers it. The app receives them through WkBridge.postMessage and
// sends its own to WebViewJavascriptBridge._handleMessageFromNative. Data travel as strings.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {};
    var callbacks = {};
    var lastCallbackId = 0;

    function text(value) {
        return value === undefined || typeof value === 'string' ? value : JSON.stringify(value);
    }

    function post(message, callback) {
        if (callback) {
            message.callbackId = 'page_' + (++lastCallbackId);
            callbacks[message.callbackId] = callback;
        }
        WkBridge.postMessage(JSON.stringify(message));
    }

    window.WebViewJavascriptBridge = {
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        callHandler: function (name, data, callback) {
            if (typeof data === 'function') {
                callback = data;
                data = undefined;
            }
            post({handlerName: name, data: text(data)}, callback);
        },
        send: function (data, callback) {
            post({data: text(data)}, callback);
        },
        _handleMessageFromNative: function (message) {
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var handler = handlers[message.handlerName];
            if (handler) {
                handler(message.data, function (data) {
                    if (message.callbackId) {
                        post({responseId: message.callbackId, responseData: text(data)});
                    }
                });
            }
        }
    };
    document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();
